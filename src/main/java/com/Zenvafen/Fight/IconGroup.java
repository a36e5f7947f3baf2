/*
 * Five icon-group constants, Attack first; ordinals follow declaration order.
 */
package com.Zenvafen.Fight;

enum IconGroup{
Attack,
Defend,
Dodge,
Support_No_Interruptable,
Support_Semi_Interruptable
}
