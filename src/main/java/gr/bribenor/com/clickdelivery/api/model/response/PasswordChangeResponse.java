/*
 * Response with no fields beyond those inherited from BasicResponse.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

public class PasswordChangeResponse extends BasicResponse {
}
