/*
 * Empty class with no members or behaviour.
 */
package app.account.login;

public class Placeholder {
}
