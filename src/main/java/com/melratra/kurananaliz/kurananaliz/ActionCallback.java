/*
 * Single-method callback that a caller implements to be told, with no arguments, that some work
 * has finished.
 */
package com.melratra.kurananaliz.kurananaliz;

public interface ActionCallback {
    public void onFinished();
}
