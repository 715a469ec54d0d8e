// Stand-in for androidx.compose.ui:ui-viewbinding's AndroidViewBinding (not served by the
// registry): inflates a view binding inside a parent (so the layout's own size becomes its layout
// params) and hosts the binding's root through the real AndroidView; update runs on the binding
// once it is made and again whenever the state it reads changes.
package androidx.compose.ui.viewinterop

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.viewbinding.ViewBinding

private class BindingHolder<T : ViewBinding> {
    var binding: T? = null
}

@Composable
fun <T : ViewBinding> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    update: T.() -> Unit = {},
) {
    val holder = remember { BindingHolder<T>() }
    AndroidView(
        factory = { context ->
            val binding = factory(LayoutInflater.from(context), FrameLayout(context), false)
            holder.binding = binding
            binding.root
        },
        modifier = modifier,
        update = { holder.binding?.update() }
    )
}
