/*
 * Builds the navigation graph shown under the bottom bar, with the Topics tab as the start. The
 * tabs, purchase and the two pages after a scan are plain routes; each topic page goes through the
 * topic helper, which adds a topicId path argument and passes its value to the page. The scan view
 * model is fetched outside every destination, so it belongs to the owner around the NavHost rather
 * than to a back-stack entry and survives leaving and reopening the scan pages.
 */
package com.elvovia.homework.views.main.bottombar

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.elvovia.homework.utils.RouterName
import com.elvovia.homework.views.history.HistoryPage
import com.elvovia.homework.views.purchase.PurchasePage
import com.elvovia.homework.views.scan.ScanPage
import com.elvovia.homework.views.scan.ScanResultPage
import com.elvovia.homework.views.scan.ScanViewModel
import com.elvovia.homework.views.scan.ScannedImagePage
import com.elvovia.homework.views.setting.SettingPage
import com.elvovia.homework.views.topic.TopicPage
import com.elvovia.homework.views.topic.ask.AskPage
import com.elvovia.homework.views.topic.biology.BiologyPage
import com.elvovia.homework.views.topic.check.CheckPage
import com.elvovia.homework.views.topic.chemistry.ChemistryPage
import com.elvovia.homework.views.topic.explain.ExplainPage
import com.elvovia.homework.views.topic.explaincode.ExplainCodePage
import com.elvovia.homework.views.topic.extractkeywords.ExtractKeywordsPage
import com.elvovia.homework.views.topic.grammar.GrammarPage
import com.elvovia.homework.views.topic.improve.ImprovePage
import com.elvovia.homework.views.topic.math.MathPage
import com.elvovia.homework.views.topic.optimize.OptimizePage
import com.elvovia.homework.views.topic.physics.PhysicsPage
import com.elvovia.homework.views.topic.shorten.ShortenPage
import com.elvovia.homework.views.topic.simplify.SimplifyPage
import com.elvovia.homework.views.topic.summarizebook.SummarizeBookPage
import com.elvovia.homework.views.topic.summarizetext.SummarizeTextPage
import com.elvovia.homework.views.topic.translate.TranslatePage
import com.elvovia.homework.views.topic.trivia.TriviaPage
import com.elvovia.homework.views.topic.writing.WritingPage

@Composable
fun BottomNavGraph(navController: NavHostController) {
    // Callers that navigate must use these same RouterName strings, or no destination matches.
    val router = RouterName()
    // One scan view model for the three scan pages, so the picked image and read text carry over.
    val scanViewModel: ScanViewModel = viewModel()
    // The start route must be one registered below; topic is registered as a plain route.
    NavHost(navController = navController, startDestination = router.topic) {
        composable(router.topic) { TopicPage(navController) }
        composable(router.scan) { ScanPage(navController, scanViewModel) }
        composable(router.history) { HistoryPage(navController) }
        composable(router.settings) { SettingPage(navController) }
        // Purchase is not one of the BottomBarScreen tabs and is opened by its route.
        composable(router.purchase) { PurchasePage(navController) }
        // These two routes carry no arguments; their data comes from the scan view model they
        // share.
        composable(router.scannedImage) { ScannedImagePage(navController, scanViewModel) }
        composable(router.scanResult) { ScanResultPage(navController, scanViewModel) }

        // Callers must navigate to the route plus "/" plus an id, because the bare route matches
        // nothing; for example router.askTopic + "/abc" opens AskPage with "abc".
        topic(router.askTopic) { AskPage(it, navController) }
        topic(router.explainTopic) { ExplainPage(it, navController) }
        topic(router.triviaTopic) { TriviaPage(it, navController) }
        topic(router.biologyTopic) { BiologyPage(it, navController) }
        topic(router.chemistryTopic) { ChemistryPage(it, navController) }
        topic(router.mathTopic) { MathPage(it, navController) }
        topic(router.physicsTopic) { PhysicsPage(it, navController) }
        topic(router.simplifyTopic) { SimplifyPage(it, navController) }
        topic(router.improveTopic) { ImprovePage(it, navController) }
        topic(router.continueWritingTopic) { WritingPage(it, navController) }
        topic(router.shortenTopic) { ShortenPage(it, navController) }
        topic(router.explainCodeTopic) { ExplainCodePage(it, navController) }
        topic(router.checkTopic) { CheckPage(it, navController) }
        topic(router.optimizeTopic) { OptimizePage(it, navController) }
        topic(router.grammarTopic) { GrammarPage(it, navController) }
        topic(router.translateTopic) { TranslatePage(it, navController) }
        topic(router.summarizeBookTopic) { SummarizeBookPage(it, navController) }
        topic(router.extractKeywordsTopic) { ExtractKeywordsPage(it, navController) }
        topic(router.summarizeTextTopic) { SummarizeTextPage(it, navController) }
    }
}

/** A topic page at `<route>/{topicId}`, handed the id of the chat it shows. */
private fun NavGraphBuilder.topic(route: String, page: @Composable (String) -> Unit) {
    // With no topicId in the arguments, the page gets an empty string rather than null.
    composable("$route/{topicId}") { entry: NavBackStackEntry ->
        page(entry.arguments?.getString("topicId").orEmpty())
    }
}
