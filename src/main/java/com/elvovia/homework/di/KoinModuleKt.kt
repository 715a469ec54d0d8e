package com.elvovia.homework.di

import android.app.Activity
import android.content.Context
import com.elvovia.homework.views.AppViewModel
import com.elvovia.homework.views.admob.app_open_ads.AppOpenAdsViewModel
import com.elvovia.homework.views.admob.interstitial.InterstitialViewModel
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel
import com.elvovia.homework.views.topic.ask.AskViewModel
import com.elvovia.homework.views.topic.biology.BiologyViewModel
import com.elvovia.homework.views.topic.check.CheckViewModel
import com.elvovia.homework.views.topic.chemistry.ChemistryViewModel
import com.elvovia.homework.views.topic.explain.ExplainViewModel
import com.elvovia.homework.views.topic.explaincode.ExplainCodeViewModel
import com.elvovia.homework.views.topic.extractkeywords.ExtractKeywordsViewModel
import com.elvovia.homework.views.topic.grammar.GrammarViewModel
import com.elvovia.homework.views.topic.improve.ImproveViewModel
import com.elvovia.homework.views.topic.math.MathViewModel
import com.elvovia.homework.views.topic.optimize.OptimizeViewModel
import com.elvovia.homework.views.topic.physics.PhysicsViewModel
import com.elvovia.homework.views.topic.shorten.ShortenViewModel
import com.elvovia.homework.views.topic.simplify.SimplifyViewModel
import com.elvovia.homework.views.topic.summarizebook.SummarizeBookViewModel
import com.elvovia.homework.views.topic.summarizetext.SummarizeTextViewModel
import com.elvovia.homework.views.topic.translate.TranslateViewModel
import com.elvovia.homework.views.topic.trivia.TriviaViewModel
import com.elvovia.homework.views.topic.writing.WritingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    // One shared purchase instance for the whole container, with its constructor argument resolved
    // by Koin. The topic view models take it as a parameter instead of resolving it here, so
    // callers decide which instance they pass.
    single { InAppPurchaseViewModel(get()) }
    // Koin creates this single on the first lookup and keeps that first context; a context passed
    // in any later parametersOf call is not used.
    single { (context: Context) ->
        InterstitialViewModel(context = context)
    }
    // The context is cast to Activity, so callers must pass an Activity, or resolution throws
    // ClassCastException. Koin builds a single only once: context and isResume from the first
    // resolution stay fixed, and parameters passed on later lookups are ignored.
    single { (context: Context, isResume: Boolean) ->
        AppOpenAdsViewModel(
            context = context,
            activity = context as Activity,
            isPremium = isResume
        )
    }

    single { AppViewModel(get()) }

    // Koin assigns the destructured parameters by position, so parametersOf must give context,
    // question and the purchase view model in this order. A missing parameter or one of the wrong
    // type fails at resolution.
    viewModel { (context: Context, question: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        AskViewModel(
            context = context,
            topicId = question,
            inAppPurchaseViewModel = inAppPurchaseViewModel
        )
    }

    // Every topic factory below takes (context, text, purchase view model) in this order. A topic
    // added later that breaks this order will not match callers that pass parameters the same way
    // for every topic.
    viewModel { (context: Context, text: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        ExplainViewModel(context, text, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, text: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        TriviaViewModel(context, text, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, text: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        BiologyViewModel(context, text, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, text: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        ChemistryViewModel(context, text, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, text: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        MathViewModel(context, text, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, text: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        PhysicsViewModel(context, text, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, text: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        SimplifyViewModel(context, text, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, text: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        ImproveViewModel(context, text, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, text: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        WritingViewModel(context, text, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, text: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        ShortenViewModel(context, text, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, text: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        ExplainCodeViewModel(context, text, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, text: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        CheckViewModel(context, text, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, text: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        OptimizeViewModel(context, text, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, text: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        GrammarViewModel(context, text, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, text: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        TranslateViewModel(context, text, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, text: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        SummarizeBookViewModel(context, text, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, text: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        SummarizeTextViewModel(context, text, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, text: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        ExtractKeywordsViewModel(context, text, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
}
