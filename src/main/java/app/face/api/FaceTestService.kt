/*
 * Mirrors FaceService against d-prefixed test hosts, with the same signatures and the same "1"
 * default version, but has no face comparison call.
 */
package app.face.api

import com.dalmevio.mse.entity.LoginResultEntity
import com.dalmevio.mse.entity.base.ResultVO
import com.dalmevio.mse.entity.dto.FaceLoginDTO
import com.example.eallnetwork.client.base.BaseResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * Has the same four method names and parameters as FaceService.
 */
interface FaceTestService {
    // 保存人脸信息接口
    @Multipart
    @POST("https://dfaceon.estateco.example/face/recognition/{version}/face/save")
    suspend fun saveFaceLog(@Path("version") version: String = "1", @Part parts: List<MultipartBody.Part>): BaseResponse<Any>

    // 验证人脸登录
    @Multipart
    @POST("https://dfaceon.estateco.example/face/recognition/{version}/user/file")
    suspend fun verifyFace(@Path("version") version: String = "1", @Part parts:List<MultipartBody.Part>) : BaseResponse<Any>

    /**
     * Unlike the other three methods, which use the test face host, login goes to the test gateway
     * host, so it has no version segment.
     */
    @POST("https://dgateway.homeco.example/authentication/base/authentication/mobileSignIn/useFace")
    suspend fun faceLogin(@Body dto: FaceLoginDTO) : BaseResponse<LoginResultEntity>

    // 获取人脸图
    @GET("https://dfaceon.estateco.example/face/recognition/{version}/face/imgUrl/{id}")
    suspend fun getFaceUrl(@Path("version") version: String = "1", @Path("id") id : String) : BaseResponse<ResultVO<String>>
}
