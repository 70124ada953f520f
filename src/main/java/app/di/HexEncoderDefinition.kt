/*
 * Koin definition that creates a HexEncoder through its no-argument constructor. The scope and the
 * parameters go unused.
 */
package app.di

import app.remote.HexEncoder
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HexEncoderDefinition : Lambda<HexEncoder>(2), Function2<Scope, ParametersHolder, HexEncoder> {
    override fun invoke(p1: Scope, p2: ParametersHolder): HexEncoder = HexEncoder()
}
