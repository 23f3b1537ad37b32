/*
 * Password reset response that adds no fields or methods to BasicResponse.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

public class ResetPasswordResponse extends BasicResponse {
}
