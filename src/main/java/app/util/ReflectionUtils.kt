/*
 * Reads generic type arguments off a class hierarchy at run time, where erasure has left only the
 * declared supertypes to inspect.
 */
package app.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

object ReflectionUtils {
    /**
     * The index-th type argument that obj's class (or the nearest superclass that declares one)
     * gives to a generic supertype, e.g. X for `object : ResultCallback<X>`. Null when no concrete
     * argument is declared.
     */
    fun getTypeArgument(obj: Any, index: Int): Type? {
        var cls: Class<*>? = obj.javaClass
        while (cls != null && cls != Any::class.java) {
            // The interfaces are checked before the superclass, and the first match found on the
            // nearest class wins.
            for (type in cls.genericInterfaces.toList() + listOfNotNull(cls.genericSuperclass)) {
                if (type is ParameterizedType && index < type.actualTypeArguments.size) {
                    val argument = type.actualTypeArguments[index]
                    // A TypeVariable, such as T in a generic subclass, is not concrete, so the
                    // search moves on up the hierarchy.
                    if (argument !is TypeVariable<*>) return argument
                }
            }
            cls = cls.superclass
        }
        return null
    }
}
