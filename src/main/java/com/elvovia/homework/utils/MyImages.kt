/*
 * Maps readable property names to drawable resource IDs for the logo, chat, premium, camera,
 * bottom-bar and home screens, grouped by the comments. Each value is an Int from the generated R
 * class, so deleting or renaming a drawable file makes this class fail to compile rather than fail
 * at runtime.
 */
package com.elvovia.homework.utils

import com.elvovia.homework.R

class MyImages {

    // logo
    val logo = R.drawable.logo
    val logo2 = R.drawable.logo2
    val premium = R.drawable.frame34

    // chat and record
    val icNothing = R.drawable.group
    val icBack = R.drawable.arrow_circle_left
    val sendMessage = R.drawable.group8
    val botGpt = R.drawable.rectangle8
    val userAvatar = R.drawable.rectangle28
    val dropdown = R.drawable.circle_caret_left

    // premium
    val bgPurchase = R.drawable.premium

    // camera
    val close = R.drawable.close_circle
    /**
     * flashDisable and flashEnable form a pair, one image for each flash state, much like the
     * bottom-bar Enable icons below.
     */
    val flashDisable = R.drawable.flash_slash
    val flashEnable = R.drawable.flash
    val gallery = R.drawable.gallery
    val scan = R.drawable.group11
    val scan2 = R.drawable.group111
    val titleScan1 = R.drawable.frame851
    val titleScan2 = R.drawable.frame852
    val boxScan = R.drawable.rectangle10
    val opacity = R.drawable.exclude

    // bottom bar
    val icTopic = R.drawable.category
    val icScan = R.drawable.scan
    val icHistory = R.drawable.history
    val icSetting = R.drawable.settings
    /**
     * Each of the four icons above has an Enable twin with the same name stem; adding a bottom-bar
     * item needs both images to keep the pair complete.
     */
    val icTopicEnable = R.drawable.category_copy
    val icScanEnable = R.drawable.scan__1_
    val icHistoryEnable = R.drawable.history__1_
    val icSettingEnable = R.drawable.settings__1_

    // home background
    val bgAsk = R.drawable.frame22
    val bgExplain = R.drawable.frame23
    val bgTrivia = R.drawable.frame24
    val bgBiology = R.drawable.frame221
    val bgChemistry = R.drawable.frame231
    val bgMath = R.drawable.frame241
    val bgPhysics = R.drawable.frame25
    val bgSimplify = R.drawable.frame222
    val bgImprove = R.drawable.frame232
    val bgContinueWriting = R.drawable.frame242
    val bgShorten = R.drawable.frame251
    val bgExplainCode = R.drawable.frame223
    val bgCheck = R.drawable.frame233
    val bgOptimize = R.drawable.frame243
    val bgGrammar = R.drawable.frame224
    val bgTranslate = R.drawable.frame234
    val bgSummarizeBook = R.drawable.frame235
    val bgExtractKeyWords = R.drawable.frame244
    val bgSummarizeText = R.drawable.frame225

    // home icons
    val icStore = R.drawable.shop
    val icSubscription = R.drawable.profilecircle
    val icContact = R.drawable.mail
    val icShare = R.drawable.share
    val icRate = R.drawable.heart
    val icPolicy = R.drawable.shield
    val icTerm = R.drawable.notes
    val icDelete = R.drawable.trash
    /**
     * From here, each of the nineteen icons from icAsk to icSummarizeText shares its stem with a
     * bg background above, in the same order; adding or reordering one side without the other
     * breaks that one-to-one match.
     */
    val icAsk = R.drawable.message_question
    val icExplain = R.drawable.messages_2
    val icTrivia = R.drawable.magic_star
    val icBiology = R.drawable.vaccine
    val icChemistry = R.drawable.flask
    val icMath = R.drawable.math
    val icPhysics = R.drawable.brand_google_photos
    val icSimplify = R.drawable.redo
    val icImprove = R.drawable.status_up
    val icContinueWriting = R.drawable.writing
    val icShorten = R.drawable.arrows_minimize
    val icExplainCode = R.drawable.file_minus
    val icCheck = R.drawable.folder_check
    val icOptimize = R.drawable.rotate_left
    val icGrammar = R.drawable.task_square
    val icTranslate = R.drawable.translate
    val icSummarizeBook = R.drawable.book_saved
    val icExtractKeyWords = R.drawable.firstline
    val icSummarizeText = R.drawable.text_recognition
}
