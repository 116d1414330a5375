package app.camera.impl;

/**
 * A use case that may be attached to a camera; UseCaseController.idOf names it.
 */
public class UseCaseHandle {
}
