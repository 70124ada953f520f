/*
 * Wraps a Java class so that two references are equal only when they wrap the same Class, with a
 * matching hash.
 */
package li

class ClassReference(override val jClass: Class<*>) : ClassBasedDeclarationContainer {
    override fun equals(other: Any?) = other is ClassReference && jClass == other.jClass

    override fun hashCode() = jClass.hashCode()

    override fun toString() = jClass.toString() + " (Kotlin reflection is not available)"
}
