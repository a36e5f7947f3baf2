/*
 * Three decor constants; None is last, with ordinal two.
 */
package com.Zenvafen.Fight;

enum DecorType{Hat,HeadAccessory,None
}
