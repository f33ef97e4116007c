package app.server.env;

/**
 * Declares an empty public class with no fields, methods or constructors of its own.
 */
public class ServerEnvironmentStub {
}
