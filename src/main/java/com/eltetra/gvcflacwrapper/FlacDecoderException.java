package com.eltetra.gvcflacwrapper;

/**
 * Thrown when an error occurs decoding FLAC.
 */
public class FlacDecoderException extends Exception {
  /**
   * @param message Message describing the problem.
   */
  public FlacDecoderException(String message) {
    super(message);
  }

  /**
   * @param message Message describing the problem.
   * @param cause The cause.
   */
  public FlacDecoderException(String message, Throwable cause) {
    // The cause is kept so the underlying failure stays in the stack trace.
    super(message, cause);
  }
}
