/*
 * An activity that takes all its behaviour from SubFragmentActivity and adds none.
 */
package net.ralrivel.project.wisdom.function.chat;

import net.ralrivel.project.wisdom.base.SubFragmentActivity;

public class GroupMembersActivity extends SubFragmentActivity {
}
