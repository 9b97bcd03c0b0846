/*
 * Fills a text context menu for a text field managed by TextFieldSelectionManager a. It reads
 * whether the field is editable, its transformed text and its latest selection, and converts that
 * selection into transformed-text offsets. It then hands all of these, with the manager's platform
 * selection behaviors, to addPlatformTextContextMenuItems. The final argument is a p1 that carries
 * the same manager, the coroutine scope b and the context.
 */
package androidx.compose.foundation.text.selection;

import android.content.Context;

import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.TextRangeKt;
import androidx.compose.ui.text.input.OffsetMapping;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class m1 implements Function2 {
    public final TextFieldSelectionManager a;
    public final CoroutineScope b;

    public m1(TextFieldSelectionManager textFieldSelectionManager, CoroutineScope coroutineScope) {
        this.a = textFieldSelectionManager;
        this.b = coroutineScope;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TextContextMenuBuilderScope textContextMenuBuilderScope = (TextContextMenuBuilderScope) obj;
        Context context = (Context) obj2;
        TextFieldSelectionManager textFieldSelectionManager = this.a;
        boolean editable = textFieldSelectionManager.getEditable();
        AnnotatedString transformedText = textFieldSelectionManager.getTransformedText$foundation_release();
        // Null transformed text is passed on as null text rather than as an empty string.
        String text = transformedText == null ? null : transformedText.getText();
        TextRange latestSelection = textFieldSelectionManager.getLatestSelection_MzsxiRA$foundation_release();
        TextRange textRange = null;
        // The selection is held in original-text offsets while the text passed on is the
        // transformed one, so each end is mapped separately. With a mapping that shifts every
        // offset by 2, a selection 3..5 becomes 5..7. With no latest selection, the range stays
        // null.
        if (latestSelection != null) {
            long selection = latestSelection.unbox_impl();
            OffsetMapping offsetMapping = textFieldSelectionManager.getOffsetMapping$foundation_release();
            textRange = TextRange.box_impl(TextRangeKt.TextRange(offsetMapping.originalToTransformed(TextRange.getStart_impl(selection)), offsetMapping.originalToTransformed(TextRange.getEnd_impl(selection))));
        }
        PlatformSelectionBehaviors_androidKt.addPlatformTextContextMenuItems_71BSaZU(textContextMenuBuilderScope, context, editable, text, textRange, textFieldSelectionManager.getPlatformSelectionBehaviors$foundation_release(), new androidx.compose.foundation.text.selection.p1(textFieldSelectionManager, this.b, context));
        return Unit.INSTANCE;
    }
}
