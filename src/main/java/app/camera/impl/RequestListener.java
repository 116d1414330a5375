/*
 * Declares no methods; implementers take on no obligations.
 */
package app.camera.impl;

public interface RequestListener {
}
