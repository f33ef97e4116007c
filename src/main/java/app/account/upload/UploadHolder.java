/*
 * An empty class with no fields, methods or behavior.
 */
package app.account.upload;

public class UploadHolder {
}
