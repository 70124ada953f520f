/*
 * Declares the app's Koin graph: the ViewModels, repositories, API services, Retrofit clients,
 * named constants and helpers that screens resolve. appModule passes AppModuleDefinition to Koin's
 * module builder, and each call here registers either a definition object or an inline lambda.
 * Koin resolves dependencies when they are looked up, so registrations need not follow dependency
 * order. Every type requested with get() must still be registered in some loaded module, or
 * resolution fails at runtime.
 */
package app.di

import app.dashboard.DashboardViewModel
import app.dashboard.FraudChecker
import app.network.ApiServices
import app.tutorial.TutorialViewModel
import app.whatsnew.viewmodel.WhatsNewViewModel
import profile2.EditProfileViewModel
import app.remote.ExperimentLogger
import app.repository.AuthenticationRepository
import app.repository.BasketRepository
import app.repository.EditProfileRepository
import app.repository.InstallTrackingRepository
import app.repository.WalletRepository
import app.usage2.AppUsageViewModel
import authentication.AuthenticationViewModel
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import recaptcha.ReCaptchaClient

/**
 * As a (Module) -> Unit it can be passed directly where Koin expects a Module.() -> Unit, because
 * Kotlin treats the two function types as the same.
 */
internal object AppModuleDefinition : (Module) -> Unit {
    /**
     * Runs once when appModule is built and only records definitions; no instance is created here.
     */
    override fun invoke(module: Module) {
        // Each viewModel definition hands out a new instance per ViewModel owner, and that
        // instance lives as long as the owner's ViewModel store rather than as a Koin singleton.
        module.viewModel(definition = HomeViewModelDefinition)
        module.viewModel(definition = OffersListViewModelDefinition)
        module.viewModel(definition = ProfileViewModelDefinition)
        // The explicit type argument names EditProfileRepository. The other inline entries let
        // Kotlin infer each get() from the constructor's parameter types.
        module.viewModel { EditProfileViewModel(get<EditProfileRepository>()) }
        module.viewModel(definition = AppViewModelDefinition)
        module.viewModel(definition = WalletViewModelDefinition)
        module.viewModel { AppUsageViewModel() }
        // Each get() is resolved from the type of the matching constructor parameter, so changing
        // that constructor changes what is looked up here.
        module.viewModel { AuthenticationViewModel(get(), get(), get()) }
        module.viewModel { DashboardViewModel(get(), get(), get()) }
        module.viewModel(definition = DailyRewardsViewModelDefinition)
        module.viewModel(definition = ReferralViewModelDefinition)
        module.viewModel(definition = GamesViewModelDefinition)
        module.viewModel(definition = LanguageReselectionViewModelDefinition)
        module.viewModel(definition = RouletteViewModelDefinition)
        module.viewModel(definition = NewsListViewModelDefinition)
        module.viewModel(definition = EmptyScreenDefinition)
        module.viewModel(definition = BootViewModelDefinition)
        module.viewModel(definition = OfferDetailsViewModelDefinition)
        // The retention dialog's OfferDetailsViewModel (offers.retention) takes no dependencies.
        module.viewModel(definition = EmptyViewModelDefinition)
        module.viewModel(definition = RetentionRewardClaimViewModelDefinition)
        module.viewModel(definition = ContactSupportViewModelDefinition)
        module.viewModel(definition = BalanceViewModelDefinition)
        module.viewModel(definition = FraudCheckViewModelDefinition)
        module.viewModel(definition = OffersViewModelDefinition)
        module.viewModel(definition = PelrotorViewModelDefinition)
        module.viewModel { TutorialViewModel() }
        module.viewModel { WhatsNewViewModel() }
        module.viewModel(definition = GetHelpViewModelDefinition)
        module.viewModel(definition = SettingsViewModelDefinition)
        // Singletons are built on first lookup and then shared by every later get() of that type
        // for the life of the Koin container.
        module.single(definition = FraudDetectorDefinition)
        module.single { FraudChecker(get()) }
        // Dispatchers.IO is passed in directly rather than looked up, so Koin cannot supply these
        // repositories with a different dispatcher.
        module.single { InstallTrackingRepository(get(), Dispatchers.IO) }
        module.single { AuthenticationRepository(get(), Dispatchers.IO) }
        module.single { WalletRepository(get(), Dispatchers.IO, get()) }
        module.single(definition = OffersRepositoryDefinition)
        module.single(definition = ProfileRepositoryDefinition)
        module.single(definition = EditProfileRepositoryDefinition)
        module.single(definition = ReferralRepositoryDefinition)
        module.single(definition = DailyRewardRepositoryDefinition)
        module.single(definition = TokenRepositoryDefinition)
        module.single(definition = ServiceBundleDefinition)
        module.single(definition = ApiRepositoryDefinition)
        module.single(definition = NewsRepositoryDefinition)
        module.single(definition = RouletteRepositoryDefinition)
        module.single(definition = BannerRepositoryDefinition)
        module.single(definition = GetHelpRepositoryDefinition)
        module.single(definition = SupportRepositoryDefinition)
        module.single { BasketRepository(get(), Dispatchers.IO) }
        // API services are shared instances held by ApiServices
        module.single { ApiServices.supportApi }
        module.single { ApiServices.walletApi }
        module.single { ApiServices.userAuthApi }
        module.single { ApiServices.offersApi }
        module.single { ApiServices.tokenRefreshApi }
        module.single { ApiServices.userStatsApi }
        module.single { ApiServices.profileUpdateApi }
        module.single { ApiServices.referralApi }
        module.single { ApiServices.dailyCheckinApi }
        module.single(definition = BasketApiDefinition)
        module.single(definition = NewsApiDefinition)
        module.single(definition = SpinWheelApiDefinition)
        module.single { ApiServices.bannerApi }
        module.single { ApiServices.faqApi }
        module.single { ApiServices.gamesApi }
        module.single { ApiServices.attributionApi }
        // The Retrofit clients and base URLs share one type each, so they are bound by name.
        module.single(named("defaultRetrofit"), definition = DefaultRetrofitDefinition)
        module.single(named("authRetrofit"), definition = AuthRetrofitDefinition)
        module.single(named("secureRetrofit"), definition = SecureRetrofitDefinition)
        module.single(named("gameRetrofit"), definition = GameRetrofitDefinition)
        module.single(named("newsRetrofit"), definition = NewsRetrofitDefinition)
        module.single(named("basicRetrofit"), definition = BasicRetrofitDefinition)
        // Consumers must ask with the same named() qualifier; an unqualified get() of the same
        // type does not match these entries.
        module.single(named("firstConstant"), definition = FirstConstantDefinition)
        module.single(named("thirdConstant"), definition = ThirdConstantDefinition)
        module.single(named("fourthConstant"), definition = FourthConstantDefinition)
        module.single(named("fifthConstant"), definition = FifthConstantDefinition)
        module.single(named("sixthConstant"), definition = SixthConstantDefinition)
        module.single(named("sixteenthConstant"), definition = SixteenthConstantDefinition)
        module.single(definition = UserSplittingDefinition)
        module.single(definition = HexEncoderDefinition)
        // The explicit type argument registers this definition under ExperimentLogger, so callers
        // look it up by that type.
        module.single<ExperimentLogger>(definition = ExperimentModuleDefinition)
        // factory builds a new instance on every lookup; the caller passes its Activity with
        // parametersOf(activity). Screens ask for the ReCaptchaClient interface.
        module.factory(definition = ReCaptchaManagerDefinition) bind ReCaptchaClient::class
        module.single(definition = SettingsDefaultsDefinition)
        module.single(definition = SecurePreferencesDefinition)
        module.single(definition = NotificationUseCaseDefinition)
        module.single(definition = AttributionUseCaseDefinition)
        module.single(definition = OfferLevelUseCaseDefinition)
        module.single(definition = ContextDefinition)
        module.single(definition = RepositoryDefinition)
        module.single { ApiServices.integrityApi }
        module.single(definition = ApplicationDefinition)
        // factory, so each caller gets its own AlertHelper, built for the Activity passed with
        // parametersOf(activity).
        module.factory(definition = ActivityFactoryDefinition)
    }
}
