/*
 * Receives the values a Flow pushes, one emit call at a time; emit may suspend.
 */
package app.flow

interface FlowCollector {
    suspend fun emit(value: Any?)
}
