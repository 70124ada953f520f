package li

/**
 * ClassReference implements this and bases its equality on jClass.
 */
public interface ClassBasedDeclarationContainer {
    /**
     * The Java class this container is based on.
     */
    val jClass: Class<*>
}
