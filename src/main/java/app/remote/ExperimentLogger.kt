package app.remote

/**
 * The experiment side UserSplitting is built with; ExperimentModule implements it.
 */
interface ExperimentLogger
