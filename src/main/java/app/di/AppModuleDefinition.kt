package app.di

import app.account.AccountViewModel
import app.pelrotor.PelrotorViewModel
import app.attribution.AttributionUseCase
import app.attribution.NotificationUseCase
import app.attribution.OfferLevelUseCase
import app.balance.BalanceViewModel
import app.boot.BootViewModel
import app.categories.CategoriesViewModel
import app.clarity.ClarityHelper
import app.core.SecurePreferences
import app.dashboard.DashboardViewModel
import app.events.AlertHelper
import app.fraud.FraudReviewViewModel
import app.fraud.FraudViewModel
import app.integrity.PlayIntegrityClient
import app.main.MainViewModel
import app.network.ApiServices
import app.offers.OffersViewModel
import app.offers.details.OfferDetailsViewModel
import app.offers2.OffersListViewModel
import app.placeholder.EmptyScreen
import profile2.EditProfileViewModel
import profile2.ProfileViewModel
import app.remote.HexEncoder
import app.remote.RemoteDataSource
import app.remote.UserSplitting
import app.repository.ApiRepository
import app.repository.AuthenticationRepository
import app.repository.BannerRepository
import app.repository.BaseRepository
import app.repository.DailyRewardRepository
import app.repository.EditProfileRepository
import app.repository.GetHelpRepository
import app.repository.NewsRepository
import app.repository.PlayIntegrityRepository
import app.repository.ReferralRepository
import app.repository.RouletteRepository
import app.repository.ServiceBundle
import app.repository.SupportRepository
import app.repository.TokenRepository
import app.repository.WalletRepository
import app.roulette2.RouletteViewModel
import app.tasks.TaskDetailsViewModel
import app.tasks.TasksViewModel
import app.usage2.AppUsageViewModel
import app.viewmodel.AppViewModel
import authentication.AuthenticationViewModel
import contactsupport.ContactSupportViewModel
import fraud.FraudDetector
import home.viewmodel.HomeViewModel
import news.NewsListViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import recaptcha.ReCaptchaManager
import retention.claim.RetentionRewardClaimViewModel
import settings.defaults.SettingsDefaults
import ui.languagereselection.LanguageReselectionViewModel
import wallet.viewmodel.WalletViewModel

/**
 * Each type should be bound once here; a second binding of the same type overrides or is rejected,
 * depending on Koin's override setting.
 */
internal object AppModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        // viewModel definitions give one instance per ViewModelStoreOwner, kept across
        // configuration changes and cleared with that owner.
        module.viewModel { MainViewModel() }
        module.viewModel { HomeViewModel() }
        module.viewModel { OffersListViewModel() }
        module.viewModel { ProfileViewModel() }
        module.viewModel { EditProfileViewModel() }
        module.viewModel { AppViewModel() }
        module.viewModel { WalletViewModel() }
        module.viewModel { AppUsageViewModel() }
        module.viewModel { AuthenticationViewModel() }
        module.viewModel { DashboardViewModel() }
        module.viewModel { AccountViewModel() }
        module.viewModel(definition = SettingsViewModelDefinition)
        module.viewModel(definition = DailyRewardsViewModelDefinition)
        module.viewModel(definition = ReferralViewModelDefinition)
        module.viewModel(definition = GamesViewModelDefinition)
        module.viewModel { LanguageReselectionViewModel() }
        module.viewModel { RouletteViewModel() }
        module.viewModel { OffersViewModel() }
        module.viewModel { TasksViewModel() }
        module.viewModel { NewsListViewModel() }
        module.viewModel { TaskDetailsViewModel() }
        module.viewModel { CategoriesViewModel() }
        module.viewModel { EmptyScreen() }
        module.viewModel { BootViewModel() }
        module.viewModel { BalanceViewModel() }
        module.viewModel { FraudReviewViewModel() }
        module.viewModel { FraudViewModel() }
        module.viewModel { PelrotorViewModel() }
        module.viewModel { OfferDetailsViewModel() }
        // Fully qualified because it shares its simple name with the imported
        // OfferDetailsViewModel; Koin keys bindings by class, so both coexist.
        module.viewModel { app.offers.retention.OfferDetailsViewModel() }
        module.viewModel { RetentionRewardClaimViewModel() }
        module.viewModel { ContactSupportViewModel() }
        // single definitions are created once per Koin container, on first request, and that
        // instance is returned to every later lookup.
        module.single { FraudDetector() }
        module.single { BaseRepository() }
        module.single { AuthenticationRepository() }
        module.single { WalletRepository() }
        module.single(definition = OffersRepositoryDefinition)
        module.single(definition = ProfileRepositoryDefinition)
        module.single(definition = ViewModelBaseDefinition)
        module.single { EditProfileRepository() }
        module.single { ReferralRepository() }
        module.single { DailyRewardRepository() }
        module.single { TokenRepository() }
        module.single { ServiceBundle() }
        module.single { ApiRepository() }
        module.single { NewsRepository() }
        module.single { RouletteRepository() }
        module.single { BannerRepository() }
        module.single { GetHelpRepository() }
        module.single { SupportRepository() }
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
        // These named definitions still return the ApiServices instances, same as the inline
        // bindings around them.
        module.single(definition = BasketApiDefinition)
        module.single(definition = NewsApiDefinition)
        module.single(definition = SpinWheelApiDefinition)
        module.single { ApiServices.bannerApi }
        module.single { ApiServices.faqApi }
        module.single { ApiServices.gamesApi }
        module.single { ApiServices.attributionApi }
        module.single { UserSplitting() }
        module.single { HexEncoder() }
        module.single { RemoteDataSource() }
        // factory builds a new instance on every lookup; androidContext() throws unless a context
        // was supplied when Koin started.
        module.factory { ReCaptchaManager(androidContext()) }
        module.single { SettingsDefaults() }
        module.single { SecurePreferences() }
        // get() resolves the constructor's parameter type from this container; a missing binding
        // fails at first lookup, not when the module loads.
        module.single { NotificationUseCase(get()) }
        module.single { AttributionUseCase(get()) }
        module.single { OfferLevelUseCase(get()) }
        module.single { ClarityHelper(get()) }
        module.single { PlayIntegrityRepository() }
        module.single { ApiServices.integrityApi }
        module.single { PlayIntegrityClient(get()) }
        // factory, so each caller gets its own AlertHelper rather than a shared one.
        module.factory { AlertHelper() }
    }
}
