/*
 * Generic filter panel built from a list of groups. render walks groups() and adds, for each
 * group, a title followed by a three-column selector grid, an EditText or read-only text. All
 * picks live in one JsonObject, state, keyed by HouseProviderDTO field names: single values are
 * strings and multi picks are arrays. Selector clicks write to state directly, while input boxes
 * are copied into it only by collectInputs. Confirm collects the inputs, stores state under
 * saveKey, converts it with Gson for onConfirm and closes the menu. show reloads the stored JSON,
 * and setting moreData redraws while keeping typed text.
 */
package com.dalmevio.mse.activity.qj.dropdown

import android.content.Context
import android.text.InputType
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allqj.hsqy.R
import app.common.base.util.DensityUtil.dp2px
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.base.ext.util.get
import com.common.base.ext.util.put
import com.dalmevio.mse.activity.qj.common.SelectorAdapter
import com.dalmevio.mse.entity.dto.house.HouseProviderDTO
import com.dalmevio.mse.entity.model.house_store.MoreSearchVO
import com.dalmevio.mse.view.qj.closeDropDownMenu
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * 选项组 + 输入框式的筛选面板（房屋、更多、生成日期、商池更多），底部“重置 / 确定”。
 *
 * 面板的选择按 HouseProviderDTO 的字段名存成 JSON：单选与输入为字符串，多选为数组。
 * 确定时存到 saveKey（下次打开 show 从它恢复），读成 HouseProviderDTO 交给 onConfirm，再收起菜单；
 * 重置只清空面板，确定后才生效。
 */
abstract class FormModel<L>(context: Context, protected val tabType: String) : FrameLayout(context) {

    /** 面板的一组条件 */
    sealed class Group(val title: String)

    /** 选项组，field 为 HouseProviderDTO 的字段名，选项取自 MoreSearchVO，没有选项时不显示 */
    class Choice(title: String, val field: String, val multi: Boolean, val options: (MoreSearchVO?) -> List<String>?) :
        Group(title)

    /** 单选，每个选项对应一个字段：选中项的字段取 value(选项)，其余清空 */
    class Flags(title: String, val fields: Map<String, String>, val value: (String) -> String) : Group(title)

    /** 文字输入 */
    class Input(title: String, val field: String, val hint: String = "请输入") : Group(title)

    /** 只显示，由别处选好后填入 */
    class Display(title: String, val field: String) : Group(title)

    /**
     * The generic type L lets each subclass choose its own listener interface; it is set through
     * setListener.
     */
    protected var panelListener: L? = null

    /** 面板的选项来源 */
    var moreData: MoreSearchVO? = null
        set(value) {
            field = value
            // Uses refill rather than render, so text already typed into inputs survives when
            // options arrive.
            refill()
        }

    /** 面板当前的选择 */
    protected var state = JsonObject()

    private val groupBox: LinearLayout
    /**
     * Maps each field to its EditText; rebuilt on every render.
     */
    private val inputs = HashMap<String, EditText>()

    /** 已确认的选择存在这个键下 */
    protected abstract val saveKey: String

    /**
     * Called on every render.
     */
    protected abstract fun groups(): List<Group>

    /** 确定：把选择交给监听者 */
    protected abstract fun onConfirm(dto: HouseProviderDTO)

    init {
        LayoutInflater.from(context).inflate(R.layout.filter_menus_panel, this, true)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        isClickable = true
        groupBox = findViewById(R.id.llFilterGroups)
        findViewById<View>(R.id.tvFilterReset).setOnClickListener {
            // Reset replaces state and redraws but stores nothing; the stored selection changes
            // only on confirm.
            state = JsonObject()
            render()
        }
        findViewById<View>(R.id.tvFilterConfirm).setOnClickListener {
            // Inputs are collected first, so typed text is part of what gets stored and converted.
            collectInputs()
            context.put(saveKey, state.toString())
            onConfirm(toDto(state))
            closeDropDownMenu()
        }
    }

    fun setListener(listener: L) {
        this.panelListener = listener
    }

    /** 打开时恢复上次确认的选择 */
    fun show() {
        // Any unconfirmed changes on the panel are discarded.
        state = saved(saveKey)
        render()
    }

    fun hide() {}

    protected fun saved(key: String): JsonObject {
        val json = context.get(key)
        // A blank stored value gives an empty object; otherwise the stored text must parse as a
        // JSON object.
        return if (json.isBlank()) JsonObject() else JsonParser.parseString(json).asJsonObject
    }

    /**
     * Gson matches JSON keys to HouseProviderDTO field names.
     */
    protected fun toDto(json: JsonObject): HouseProviderDTO = Gson().fromJson(json, HouseProviderDTO::class.java)

    protected fun values(field: String): List<String> {
        val value = state.get(field) ?: return emptyList()
        // Reads either shape: ["a","b"] gives [a, b], and "a" gives [a].
        return if (value.isJsonArray) value.asJsonArray.map { it.asString } else listOf(value.asString)
    }

    protected fun setValues(field: String, picked: List<String>, multi: Boolean) {
        when {
            // An empty pick removes the field, so state never holds empty entries.
            picked.isEmpty() -> state.remove(field)
            // Multi fields are written as arrays even when only one option is picked.
            multi -> state.add(field, JsonArray().apply { picked.forEach { add(it) } })
            else -> state.addProperty(field, picked[0])
        }
    }

    /** 保留输入框里的文字重画面板 */
    protected fun refill() {
        collectInputs()
        render()
    }

    private fun collectInputs() {
        inputs.forEach { (field, edit) ->
            val text = edit.text.toString().trim()
            // Text is trimmed, and a box left empty removes its field.
            if (text.isEmpty()) state.remove(field) else state.addProperty(field, text)
        }
    }

    protected fun render() {
        groupBox.removeAllViews()
        // The old EditTexts were removed above, so the map is cleared and refilled as Input groups
        // render. Choice groups with null or empty options are skipped, and their field keeps any
        // value it already has. A Flags option shows as selected when its field is present in
        // state; picking it writes value(option) into its field and removes the fields of the
        // other options.
        inputs.clear()
        groups().forEach { group ->
            when (group) {
                is Choice -> group.options(moreData)?.takeIf { it.isNotEmpty() }?.let { options ->
                    addChoice(group.title, options, values(group.field), group.multi) {
                        setValues(group.field, it, group.multi)
                    }
                }

                is Flags -> addChoice(group.title, group.fields.keys.toList(),
                    group.fields.filterValues { state.has(it) }.keys, false) { picked ->
                    group.fields.forEach { (option, field) ->
                        if (option in picked) state.addProperty(field, group.value(option)) else state.remove(field)
                    }
                }

                is Input -> {
                    addTitle(group.title)
                    inputs[group.field] = EditText(context).apply {
                        // Filled from state; when the field is absent, setText(null) leaves the
                        // box empty.
                        setText(values(group.field).firstOrNull())
                        hint = group.hint
                        inputType = InputType.TYPE_CLASS_TEXT
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                        background = ContextCompat.getDrawable(context, R.drawable.bg_f5f7_2)
                        setPadding(context.dp2px(10), context.dp2px(6), context.dp2px(10), context.dp2px(6))
                    }.also { groupBox.addView(it, rowParams()) }
                }

                is Display -> {
                    addTitle(group.title)
                    TextView(context).apply {
                        // Shows the first stored value, or 未选择 when the field is absent.
                        text = values(group.field).firstOrNull() ?: "未选择"
                        setTextColor(ContextCompat.getColor(context, R.color.color_33))
                    }.also { groupBox.addView(it, rowParams()) }
                }
            }
        }
    }

    private fun addTitle(title: String) {
        TextView(context).apply {
            text = title
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(ContextCompat.getColor(context, R.color.color_33))
            setPadding(0, context.dp2px(12), 0, context.dp2px(6))
        }.also { groupBox.addView(it) }
    }

    /**
     * 一组选项；单选时再点已选的一项即取消
     */
    private fun addChoice(
        title: String,
        options: List<String>,
        selected: Collection<String>,
        multi: Boolean,
        onChange: (List<String>) -> Unit
    ) {
        addTitle(title)
        // adapter is assigned after the listener because the listener needs it; a click arriving
        // before assignment returns early.
        var adapter: SelectorAdapter<String>? = null
        var current = selected.toList()
        val click = object : SelectorAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val a = adapter ?: return
                // SelectorAdapter has already made the clicked row the only selection before this
                // runs. If that option was also the sole previous pick, the selection is cleared,
                // so a second tap deselects; with current [A], tapping A gives onChange([]).
                if (!multi && current == listOf(options[position])) a.setSelectedPositions(emptyList())
                // current keeps the last reported pick between clicks, with positions mapped to
                // option strings.
                current = a.getSelectedPositions().map { options[it] }
                onChange(current)
            }

            override fun onItemLongClick(view: View, position: Int) {}
        }
        adapter = object : SelectorAdapter<String>(R.layout.item_pool_selector, click) {
            override fun convert(holder: BaseViewHolder, item: String) {
                super.convert(holder, item)
                holder.setText(R.id.tvSchool, item)
            }
        }
        // Single mode must be set before setSelectedPositions, which keeps only the first position
        // in that mode.
        adapter.setSingleSelect(!multi)
        // setNewInstance clears the selection, so the stored picks are applied after it.
        adapter.setNewInstance(options.toMutableList())
        // The selection is restored by matching strings, so stored values that are not among the
        // options are dropped.
        adapter.setSelectedPositions(options.indices.filter { options[it] in selected })
        RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, 3)
            // With nested scrolling off, the grid does not scroll on its own inside the panel.
            isNestedScrollingEnabled = false
            this.adapter = adapter
        }.also { groupBox.addView(it, rowParams()) }
    }

    private fun rowParams() = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )
}
