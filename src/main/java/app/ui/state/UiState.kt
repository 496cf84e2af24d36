/*
 * Six fixed singleton cases that a screen's state can take.
 */
package app.ui.state

sealed class UiState {
    object Loading : UiState()
    object Error : UiState()
    object Empty : UiState()
    object Success : UiState()
    object Visible : UiState()
    object Hidden : UiState()
}
