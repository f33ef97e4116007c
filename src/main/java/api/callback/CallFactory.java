/*
 * Builds a new Retrofit Call whenever asked and may throw a checked exception of type E.
 */
package api.callback;

import retrofit2.Call;

public interface CallFactory<E extends Exception> {
    Call createCall() throws E;
}
