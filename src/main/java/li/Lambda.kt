/*
 * Base for lambdas with a fixed arity, rendered through Reflection.renderLambdaToString.
 */
package li

import java.io.Serializable

public abstract class Lambda<out R>(final override val arity: Int) : FunctionBase<R>, Serializable {
    final override fun toString() = Reflection.renderLambdaToString(this)
}
