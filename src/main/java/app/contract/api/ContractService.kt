/*
 * Declares the Retrofit endpoints for signing people, creating contracts, cancelling a mobile
 * sign-in and checking real-name certification results. Every annotation holds a full URL, which
 * Retrofit uses in place of the client's base URL. Each production method has a Test twin with the
 * same parameters and path on a host prefixed with d.
 */
package app.contract.api

import com.dalmevio.mse.entity.dto.contract.ContractCreateDTO
import com.dalmevio.mse.entity.dto.contract.ContractCreateVO
import com.dalmevio.mse.entity.dto.contract.PeopleSignDTO
import com.dalmevio.mse.entity.dto.contract.PeopleSignVO
import com.dalmevio.mse.entity.dto.hsl.OSCheckRealNameDTO
import com.dalmevio.mse.entity.vo.hsl.OSCheckRealNameVO
import com.example.eallnetwork.client.base.BaseResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ContractService {
    /**
     *  签约请求参数
     */
    @POST("https://contractn.homeco.example/contract-management-new/business/signManagement/sign/signPeople")
    suspend fun signPeople(
        @Header("token") token: String,
        @Body people: ArrayList<PeopleSignDTO>
    ): BaseResponse<PeopleSignVO>


    /**
     * Takes no body, so the token header alone identifies the request.
     */
    @POST("https://gateway.homeco.example/authentication/base/authentication/mobileSignIn/cancellation")
    suspend fun cancelSign(
        @Header("token") token: String
    ): BaseResponse<Any>

    @POST("https://contractn.homeco.example/contract-management-new/business/contractManagement/contract/createPeopleContract")
    suspend fun createPeopleContract(
        @Header("token") token: String,
        @Body content: ContractCreateDTO
    ): BaseResponse<ArrayList<ContractCreateVO>>


    /**
     * The only production call without a token header, so the DTO body alone carries the request.
     */
    @POST("https://hsl.homeco.example/organization/hsl/os/people/certificationResults")
    suspend fun checkRealName(@Body content: OSCheckRealNameDTO):
            BaseResponse<OSCheckRealNameVO>


    /**
     * Same as signPeople, but on the d-prefixed contract host.
     */
    @POST("https://dcontractn.homeco.example/contract-management-new/business/signManagement/sign/signPeople")
    suspend fun signPeopleTest(
        @Header("token") token: String,
        @Body people: ArrayList<PeopleSignDTO>
    ): BaseResponse<PeopleSignVO>

    @POST("https://dgateway.homeco.example/authentication/base/authentication/mobileSignIn/cancellation")
    suspend fun cancelSignTest(
        @Header("token") token: String
    ): BaseResponse<Any>

    @POST("https://dcontractn.homeco.example/contract-management-new/business/contractManagement/contract/createPeopleContract")
    suspend fun createPeopleContractTest(
        @Header("token") token: String,
        @Body content: ContractCreateDTO
    ): BaseResponse<ArrayList<ContractCreateVO>>

    /**
     * Unlike the other Test methods, its host differs from the production one in the domain as
     * well as in the d prefix.
     */
    @POST("https://dhsl.estateco.example/organization/hsl/os/people/certificationResults")
    suspend fun checkRealNameTest(@Body content: OSCheckRealNameDTO):
            BaseResponse<OSCheckRealNameVO>
}
