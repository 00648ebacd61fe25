/*
 * A single callback with no arguments, used to notify a listener without passing any data.
 */
package app.category.listener;

public interface OnCompleteListener {
    void onComplete();
}
