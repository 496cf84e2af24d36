package notice

import app.dialog.DialogProvider
import com.app.warningdialog.domain.WarningDialogInteractor
import com.app.warningdialog.presentation.view.WarningStartDialogItem

/**
 * The notice that streaming uses mobile data, as the other main screen shows it at start.
 */
class NoticeDialogProvider(noticeRepository: WarningDialogInteractor) :
    DialogProvider by WarningStartDialogItem(noticeRepository)
