/*
 * Adapts the varargs ResultCallback to a typed one by casting args[0] to T.
 */
package com.ralsadex.fortunedrpro.emr.api;

public abstract class TypedCallback<T> implements CallbackTask.ResultCallback {
    @Override
    public void onResult(Integer result, Object... args) {
        // The cast is unchecked. An empty args array throws ArrayIndexOutOfBoundsException, and a
        // wrong type fails with ClassCastException when the subclass override is entered.
        T rawData = (T) args[0];

        // This resolves to the abstract typed overload, since non-varargs methods are chosen
        // before varargs ones, so it does not call itself.
        onResult(result, rawData);
    }

    public abstract void onResult(Integer result, T data);
}
