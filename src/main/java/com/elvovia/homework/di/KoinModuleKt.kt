package com.elvovia.homework.di

import android.app.Activity
import android.content.Context
import com.elvovia.homework.MainActivity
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
    // One in each activity's scope (MainActivity opens it around its content), built on the
    // activity its caller passes and released with it, so none outlives the activity it shows its
    // ads on.
    scope<MainActivity> {
        scoped { (context: Context) ->
            InterstitialViewModel(context = context)
        }
    }
    // The context is cast to Activity, so callers must pass an Activity, or resolution throws
    // ClassCastException. Koin builds a single only once: isResume from the first resolution stays
    // fixed, and parameters passed on later lookups are ignored. It keeps the application context
    // and only a weak reference to that first activity.
    single { (context: Context, isResume: Boolean) ->
        AppOpenAdsViewModel(
            context = context.applicationContext,
            activity = context as Activity,
            isPremium = isResume
        )
    }

    single { AppViewModel(get()) }

    // Koin assigns the destructured parameters by position, so parametersOf must give context,
    // topic id and the purchase view model in this order. A missing parameter or one of the wrong
    // type fails at resolution. The topic view models outlive a recreated activity, so they get the
    // application context; the rating they ask for shows on the activity on screen.
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        AskViewModel(
            context = context.applicationContext,
            topicId = topicId,
            inAppPurchaseViewModel = inAppPurchaseViewModel
        )
    }

    // Every topic factory below takes (context, topic id, purchase view model) in this order. A topic
    // added later that breaks this order will not match callers that pass parameters the same way
    // for every topic.
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        ExplainViewModel(context.applicationContext, topicId, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        TriviaViewModel(context.applicationContext, topicId, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        BiologyViewModel(context.applicationContext, topicId, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        ChemistryViewModel(context.applicationContext, topicId, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        MathViewModel(context.applicationContext, topicId, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        PhysicsViewModel(context.applicationContext, topicId, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        SimplifyViewModel(context.applicationContext, topicId, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        ImproveViewModel(context.applicationContext, topicId, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        WritingViewModel(context.applicationContext, topicId, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        ShortenViewModel(context.applicationContext, topicId, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        ExplainCodeViewModel(context.applicationContext, topicId, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        CheckViewModel(context.applicationContext, topicId, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        OptimizeViewModel(context.applicationContext, topicId, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        GrammarViewModel(context.applicationContext, topicId, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        TranslateViewModel(context.applicationContext, topicId, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        SummarizeBookViewModel(context.applicationContext, topicId, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        SummarizeTextViewModel(context.applicationContext, topicId, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
    viewModel { (context: Context, topicId: String, inAppPurchaseViewModel: InAppPurchaseViewModel) ->
        ExtractKeywordsViewModel(context.applicationContext, topicId, inAppPurchaseViewModel = inAppPurchaseViewModel)
    }
}
