/*
 * Koin definition that builds a NewsListViewModel. Its one constructor argument is resolved from
 * the scope by type, and the parameters are unused.
 */
package app.di

import kotlin.jvm.internal.Lambda
import news.NewsListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NewsListViewModelDefinition : Lambda<NewsListViewModel>(2), Function2<Scope, ParametersHolder, NewsListViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): NewsListViewModel = NewsListViewModel(
        p1.get()
    )
}
