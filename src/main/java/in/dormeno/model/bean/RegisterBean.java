package in.dormeno.model.bean;

/**
 * The answer to a registration: the envelope's code, and on a refusal the server's message in
 * data.
 */
public class RegisterBean extends Response {
}
