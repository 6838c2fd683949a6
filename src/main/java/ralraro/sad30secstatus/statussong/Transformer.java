package ralraro.sad30secstatus.statussong;

public interface Transformer<I, O> {
    O apply(I input);
}
