/*
 * Declares an empty marker type for user navigation drawers; it has no members.
 */
package com.veldedex.framework.ui.view.navigationdrawer

interface IUserNavigationDrawer {
}
