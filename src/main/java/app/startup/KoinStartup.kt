/*
 * Acts as the Koin setup block. It installs a logger, builds and loads a first module from the
 * application object, and then loads the main app module. The main module's load is timed only
 * when the logger is at INFO.
 */
package app.startup

import com.dalvovex.earn.money.app.BaseApplication
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.core.module.Module

class KoinStartup(private val application: BaseApplication) : Function1<KoinApplication, Unit> {

    override fun invoke(koinApplication: KoinApplication) {
        val koin = koinApplication.koin
        koin.setupLogger(wj.a_2())
        val koinLogger = koin.logger
        if (koinLogger.isAt(Level.INFO)) {
            koinLogger.info("[init] declare Android Context")
        }
        val androidContextConfig = vj.b_2(application)
        val factoryRegistry = Module(false)
        androidContextConfig.invoke(factoryRegistry)
        // This first load passes true for override instead of the application's allowOverride
        // setting.
        koin.loadModules(kotlin.collections.listOf(factoryRegistry), true)
        val appModule = app.di.AppModule.appModule
        val modules = kotlin.collections.listOf(appModule)
        if (koinLogger.isAt(Level.INFO)) {
            val start = System.nanoTime()
            koin.loadModules(modules, koinApplication.allowOverride)
            // Converts nanoseconds to milliseconds as a Double; for example, 2,500,000 ns gives
            // 2.5.
            val time = (System.nanoTime() - start) / 1E6

            // Counts every instance in the registry, so this total includes the first module's
            // definitions too.
            val size = koin.instanceRegistry.instances.size
            koinLogger.info("loaded $size definitions - $time ms")
        } else {
            koin.loadModules(modules, koinApplication.allowOverride)
        }
    }
}
