/*
 * Screen that shows the store's house list by adding a HouseStoreListFragment straight into the
 * content view, built from two intent extras that both default to 0 when absent.
 */
package app.store.houselist

import android.os.Bundle
import com.dalmevio.mse.activity.BaseActivity
import com.dalmevio.mse.activity.qj.house.adapter.HouseListAdapter

/**
 * 我的店铺房源：extras "houseType"（0 出售，1 出租）、"mode"（0 我添加的，1 我负责的）
 */
class HouseStoreListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // houseType configures the list adapter, and mode is passed to the fragment.
        val fragment = HouseStoreListFragment(
            HouseListAdapter(intent.getIntExtra("houseType", 0)),
            intent.getIntExtra("mode", 0)
        )
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
    }
}
