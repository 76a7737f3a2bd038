package app.account;

/**
 * onSuccess may receive null; logout and the action callbacks pass null.
 */
public interface ResultCallback<T> {
    void onSuccess(T data);//use This object as a result from a service to make a view change
    void onError(String message);//use this String clean and show it to the user
}
