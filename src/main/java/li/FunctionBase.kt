package li

/**
 * Adds the parameter count to Function; Lambda fixes it at construction.
 */
public interface FunctionBase<out R> : Function<R> {
    /** The arity of this function, i.e. the number of parameters this function accepts */
    val arity: Int
}
