/*
 * Wraps a CalnoVexAPI instance in a field exposed directly to Java callers.
 */
package calnovex.api

class ApiHolder(
    @JvmField val api: CalnoVexAPI,
)
