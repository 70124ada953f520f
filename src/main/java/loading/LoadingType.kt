package loading

/**
 * The skeleton a ShimmerLoadingView shows. The declaration order is the order of the loadingType
 * enum values in attrs.xml.
 */
enum class LoadingType {
    CARD,
    DETAILS,
    LIST,
    USER_CARD,
    DAILY_REWARDS,
    TUTORIAL,
    GUEST_CARD,
    GENERIC
}
