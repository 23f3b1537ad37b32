package gr.bribenor.com.clickdelivery.api.model.response;

/**
 * Registering also logs the user in, so the answer reads as a LoginResponse.
 */
public class RegisterResponse extends LoginResponse {
}
