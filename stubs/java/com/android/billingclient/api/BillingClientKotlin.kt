// Stand-in for Play Billing's Kotlin extensions (outside code that cannot run here): the suspend
// form of acknowledgePurchase, resuming with the client's answer.
package com.android.billingclient.api

import kotlinx.coroutines.CompletableDeferred

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult {
    val answer = CompletableDeferred<BillingResult>()
    acknowledgePurchase(params) { answer.complete(it) }
    return answer.await()
}
