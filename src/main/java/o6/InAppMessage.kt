package o6

import inappmessage.InAppMessageAction

/**
 * A message that the main screen shows above its content; tapping it runs the action.
 */
class InAppMessage(val text: String?, val action: InAppMessageAction?)
