package app.network

import app.api.AttributionApi
import app.api.BannerApi
import app.api.BasketApi
import app.api.DailyCheckinApi
import app.api.FaqApi
import app.api.GamesApi
import app.api.IntegrityApi
import app.api.NewsApi
import app.api.OffersApi
import app.api.ProfileUpdateApi
import app.api.ReferralApi
import app.api.SpinWheelApi
import app.api.SupportApi
import app.api.TokenRefreshApi
import app.api.UserAuthApi
import app.api.UserStatsApi
import app.api.WalletApi
import network.ServiceClients

/**
 * One shared instance of each backend API, each made on first use from its ServiceClients client.
 */
object ApiServices {
    val userAuthApi: UserAuthApi by lazy { ServiceClients.authRetrofit.create(UserAuthApi::class.java) }
    val tokenRefreshApi: TokenRefreshApi by lazy { ServiceClients.basicRetrofit.create(TokenRefreshApi::class.java) }
    val attributionApi: AttributionApi by lazy { ServiceClients.basicRetrofit.create(AttributionApi::class.java) }
    val basketApi: BasketApi by lazy { ServiceClients.basicRetrofit.create(BasketApi::class.java) }
    val integrityApi: IntegrityApi by lazy { ServiceClients.basicRetrofit.create(IntegrityApi::class.java) }
    val userStatsApi: UserStatsApi by lazy { ServiceClients.defaultRetrofit.create(UserStatsApi::class.java) }
    val profileUpdateApi: ProfileUpdateApi by lazy { ServiceClients.defaultRetrofit.create(ProfileUpdateApi::class.java) }
    val supportApi: SupportApi by lazy { ServiceClients.defaultRetrofit.create(SupportApi::class.java) }
    val bannerApi: BannerApi by lazy { ServiceClients.defaultRetrofit.create(BannerApi::class.java) }
    val faqApi: FaqApi by lazy { ServiceClients.defaultRetrofit.create(FaqApi::class.java) }
    val offersApi: OffersApi by lazy { ServiceClients.secureRetrofit.create(OffersApi::class.java) }
    val walletApi: WalletApi by lazy { ServiceClients.secureRetrofit.create(WalletApi::class.java) }
    val referralApi: ReferralApi by lazy { ServiceClients.secureRetrofit.create(ReferralApi::class.java) }
    val dailyCheckinApi: DailyCheckinApi by lazy { ServiceClients.secureRetrofit.create(DailyCheckinApi::class.java) }
    val spinWheelApi: SpinWheelApi by lazy { ServiceClients.secureRetrofit.create(SpinWheelApi::class.java) }
    val gamesApi: GamesApi by lazy { ServiceClients.gameRetrofit.create(GamesApi::class.java) }
    val newsApi: NewsApi by lazy { ServiceClients.newsRetrofit.create(NewsApi::class.java) }
}
