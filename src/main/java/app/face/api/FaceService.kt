/*
 * Declares the Retrofit endpoints for face features: multipart upload of face data to save or
 * verify it, face-based login returning a LoginResultEntity, lookup of a stored face image URL,
 * and face comparison. The version path segment defaults to "1" wherever it appears. matchFace
 * goes to the Baidu face match API, sending the token as the access_token query parameter and
 * returning a BaiduBaseResponse instead of the BaseResponse the other calls use.
 */
package app.face.api

import com.dalmevio.mse.entity.LoginResultEntity
import com.dalmevio.mse.entity.base.ResultVO
import com.dalmevio.mse.entity.dto.FaceLoginDTO
import com.dalmevio.mse.entity.dto.FaceVerifyItemDTO
import com.dalmevio.mse.entity.vo.FaceVO
import com.example.eallnetwork.client.base.BaiduBaseResponse
import com.example.eallnetwork.client.base.BaseResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each annotation holds an absolute URL, so the client's base URL is not applied.
 */
interface FaceService {

    // 保存人脸信息接口
    @Multipart
    @POST("https://faceon.homeco.example/face/recognition/{version}/face/save")
    suspend fun saveFaceLog(@Path("version") version: String = "1", @Part parts: List<MultipartBody.Part>): BaseResponse<Any>

    // 验证人脸登录
    @Multipart
    @POST("https://faceon.homeco.example/face/recognition/{version}/user/file")
    suspend fun verifyFace(@Path("version") version: String = "1", @Part parts:List<MultipartBody.Part>) : BaseResponse<Any>

    // 人脸登录
    @POST("https://gateway.homeco.example/authentication/base/authentication/mobileSignIn/useFace")
    suspend fun faceLogin(@Body dto: FaceLoginDTO) : BaseResponse<LoginResultEntity>

    // 获取人脸图
    @GET("https://faceon.homeco.example/face/recognition/{version}/face/imgUrl/{id}")
    suspend fun getFaceUrl(@Path("version") version: String = "1", @Path("id") id : String) : BaseResponse<ResultVO<String>>

    // 人脸比对
    @POST("https://aip.baidubce.com/rest/2.0/face/v3/match")
    suspend fun matchFace(@Query("access_token") token: String, @Body items : ArrayList<FaceVerifyItemDTO>): BaiduBaseResponse<FaceVO>
}
