/*
 * A source of values that collect hands to a collector, suspending until it is done.
 */
package app.flow

interface Flow {
    suspend fun collect(collector: FlowCollector)
}
