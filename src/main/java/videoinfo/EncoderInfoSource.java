/*
 * Empty class: no fields or methods, so instances carry no state.
 */
package videoinfo;

public class EncoderInfoSource {
}
