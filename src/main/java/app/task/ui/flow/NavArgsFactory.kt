/*
 * Declares a class whose companion object holds no members.
 */
package app.task.ui.flow

class NavArgsFactory {
    companion object{

    }
}
