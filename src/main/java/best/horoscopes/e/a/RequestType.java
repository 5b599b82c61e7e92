/*
 * The kinds of request a Response can be tagged with through setType.
 */
package best.horoscopes.e.a;

public enum RequestType {

    GCM_REGISTER,
    DATA,
}
