/*
 * Adds nothing to BasicResponse, so a caller reads only the fields BasicResponse declares.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

public class SetRatingResponse extends BasicResponse {
}
