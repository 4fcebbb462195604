/*
 * Wraps each contract and real-name endpoint of ContractService in a suspend method that returns a
 * BaseResult. Every method gets the service through ErpRetrofitClient.getService on each call. It
 * runs the request inside safeApiCall, inherited from BaseRepository, and passes the BaseResponse
 * to executeResponse to turn it into the result. Only the production endpoints are called here,
 * never the Test variants of ContractService.
 */
package app.contract.api

import com.dalmevio.mse.api.ErpRetrofitClient
import com.dalmevio.mse.entity.dto.contract.ContractCreateDTO
import com.dalmevio.mse.entity.dto.contract.ContractCreateVO
import com.dalmevio.mse.entity.dto.contract.PeopleSignDTO
import com.dalmevio.mse.entity.dto.contract.PeopleSignVO
import com.dalmevio.mse.entity.dto.hsl.OSCheckRealNameDTO
import com.dalmevio.mse.entity.vo.hsl.OSCheckRealNameVO
import com.example.eallnetwork.client.base.BaseRepository
import com.example.eallnetwork.client.base.BaseResult

class ContractRepository : BaseRepository() {


    /**
     * Sends no token header, unlike the other three methods.
     */
    suspend fun certificationResults(content: OSCheckRealNameDTO):
            BaseResult<OSCheckRealNameVO> {
        return safeApiCall {
            val service =
                ErpRetrofitClient.getService(
                    ContractService::class.java
                )

            executeResponse(service.checkRealName(content))
        }
    }

    suspend fun createPeopleContract(
        token: String,
        content: ContractCreateDTO
    ): BaseResult<ArrayList<ContractCreateVO>> {
        return safeApiCall {
            val service =
                ErpRetrofitClient.getService(
                    ContractService::class.java
                )

            executeResponse(service.createPeopleContract(token, content))
        }
    }

    /**
     * The whole list goes out as the request body in a single call.
     */
    suspend fun signPeople(
        token: String,
        list: ArrayList<PeopleSignDTO>
    ): BaseResult<PeopleSignVO> {
        return safeApiCall {
            val service =
                ErpRetrofitClient.getService(
                    ContractService::class.java
                )

            executeResponse(service.signPeople(token, list))

        }
    }

    /**
     * Calls cancelSign, so only the token header is sent and there is no body.
     */
    suspend fun writeOffUrl(token: String): BaseResult<Any> {
        return safeApiCall {
            val service =
                ErpRetrofitClient.getService(
                    ContractService::class.java
                )

            executeResponse(service.cancelSign(token))
        }
    }

}
